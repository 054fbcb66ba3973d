#!/usr/bin/env bash
# Run by the pom in generate-sources: puts the AARs' classes on the class paths, then Debian's
# aapt makes R (app and AAR packages) and the resource APK that Robolectric reads.
set -e
t=target; res=''; pkgs=''
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aar/main/*.aar $t/aar/test/*.aar; do
  d=$t/aar-x/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  case $a in */test/*) out=$t/test-classes;; *) out=$t/classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
  if [ "$out" = $t/classes ] && [ -d $d/res ]; then
    # aapt2's <id name="x"/> in values files is unknown to Debian's aapt.
    find $d/res -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
  --extra-packages ${pkgs#:} -J $t/generated-sources/r -F $t/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/$t/app.ap_ setcaller.ringtone.maker.callertune.ringtone.caller \
  > $t/test-classes/com/android/tools/test_config.properties
