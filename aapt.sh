#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class paths and
# compiles their res/ with the app's into resources.ap_ and the libraries' R classes.
set -e
unpack() {
  for aar in "$1"/*/*.aar; do
    dir=${aar%/*}
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2"; fi
    done
  done
}
unpack aars classes
unpack test-aars test-classes
mkdir -p assets aapt-r
res=() packages=()
for dir in aars/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J aapt-r -F resources.ap_
# The app's R is its own R.java, with fixed ids.
rm aapt-r/com/example/uwbota/R.java
