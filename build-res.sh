#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path and
# makes R with aapt from the app's resources and theirs. $1: the framework-res.apk to link against.
set -e
mkdir -p target/classes target/test-classes target/generated-sources/r
res="-S src/main/res"
packages=""
for aar in target/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$dir" in
    */monitor) classes=target/test-classes ;;
    *) classes=target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -I "$1" \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$packages"
