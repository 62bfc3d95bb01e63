#!/bin/sh
# Packages the app's resources with every AAR's resources through Debian's aapt (v1).
# usage: aapt-package.sh <basedir> <exploded-aar-dir> <framework-res.apk> <R.java out dir> [<out .ap_> <overlay res dir>]
# Without an .ap_ it only writes R.java; with one it writes the resources file Robolectric loads,
# the overlay's values taking precedence over src/main/res.
set -eu
BASE=$1; AARS=$2; FRAMEWORK=$3; GEN=$4
APK=${5:-}; OVERLAY=${6:-}
RES_ARGS=""
PKGS="dk.galvidex.patienthaandbogen"
for m in $(find "$AARS" -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS="$RES_ARGS -S $d/res"
    # aapt v1 does not know the aapt2 shorthand <id name="x"/>; rewrite to <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$m" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    case "$pkg" in
      androidx.swiperefreshlayout) ;;   # the app ships its own androidx/swiperefreshlayout/R$styleable
      "") ;;
      *) PKGS="$PKGS:$pkg" ;;
    esac
  fi
done
mkdir -p "$GEN"
if [ -n "$APK" ]; then
  mkdir -p "$(dirname "$APK")"
  aapt package -f --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$OVERLAY" -S "$BASE/src/main/res" $RES_ARGS -A "$BASE/src/main/assets" -F "$APK"
else
  aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$BASE/src/main/res" $RES_ARGS -J "$GEN" --extra-packages "$PKGS"
fi
