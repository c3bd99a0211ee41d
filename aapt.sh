#!/bin/sh
# Called by Maven (exec-maven-plugin, generate-sources) from the project dir, after
# maven-dependency-plugin copied every AAR (compile + test scope) to target/aar/*.aar.
# 1) unpacks each AAR and puts its classes.jar content into target/classes
#    (so it is on the compile and test class path)
# 2) compiles app res + all AAR res in ONE aapt run -> target/resources.ap_ and R.java
#    for the app package and every library package, in target/generated-sources/r
# 3) writes Robolectric's com/android/tools/test_config.properties
set -e
T=$PWD/target; S=; P=
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
for f in $T/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir $d; (cd $d && jar xf $f)
  if [ -f $d/classes.jar ]; then (cd $T/classes && jar xf $d/classes.jar); fi
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  if [ -s $d/R.txt ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.eldabex.localplacefinder\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
