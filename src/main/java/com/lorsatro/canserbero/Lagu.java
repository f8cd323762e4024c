package com.lorsatro.canserbero;

/** A song: its title, its lyric file in assets/lirik/, and its mp3 name in assets/mp3/ or an http URL. */
public class Lagu {
	/**
	 * No setters exist, so replacing a song means building a new Lagu.
	 */
	private String judulLagu;
	private String lirikLagu;
	private String urlLagu;

	public Lagu(String judulLagu, String lirikLagu, String urlLagu) {
		this.judulLagu = judulLagu;
		this.lirikLagu = lirikLagu;
		this.urlLagu = urlLagu;
	}

	public String getJudulLagu() {
		return judulLagu;
	}

	public String getLirikLagu() {
		return lirikLagu;
	}

	public String getUrlLagu() {
		return urlLagu;
	}
}
