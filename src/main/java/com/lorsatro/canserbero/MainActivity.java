/*
 * Shows every song in SettingsClass.data as one row of a plain list, in the same order, so a row's
 * index is also that song's index in data. A tap starts ActivityLyrics with that index as the
 * "position" extra and finishes this activity.
 */
package com.lorsatro.canserbero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** The song list: one row per title; a tap opens its lyrics. */
public class MainActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Titles are copied in data order. With the three default songs, row 1 reads "Second
		// Song".
		List<String> judul = new ArrayList<>();
		for (Lagu lagu : SettingsClass.data) {
			judul.add(lagu.getJudulLagu());
		}
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, judul));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MainActivity.this, ActivityLyrics.class);
				// The adapter index goes through unchanged, so tapping the third row sends 2.
				i.putExtra("position", position);
				startActivity(i);
				// ActivityLyrics' back button starts the list again.
				finish();
			}
		});
	}
}
