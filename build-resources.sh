#!/bin/bash
# The Android build's part that Maven lacks: unpacks the classes of the aars that Maven copied
# (target/aars for the app, target/test-aars for the tests too), and runs Debian's aapt to make
# R.java for the app and each library package, and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=()
packages=
for aar in $T/test-aars/*.aar; do
	name=$(basename "$aar" .aar)
	unzip -qo "$aar" -d $T/aar/$name
	if [ ! -e $T/aars/$name.aar ]; then
		unzip -qo $T/aar/$name/classes.jar -d $T/test-classes
		continue
	fi
	unzip -qo $T/aar/$name/classes.jar -d $T/classes
	if [ -d $T/aar/$name/res ]; then
		res+=(-S $T/aar/$name/res)
		packages=$packages:$(grep -o 'package="[^"]*"' $T/aar/$name/AndroidManifest.xml | head -1 | cut -d'"' -f2)
	fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
	-S src/main/res "${res[@]}" --extra-packages "${packages#:}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
