#!/usr/bin/env bash
# Resource pipeline (README, "Build"): unzips each AAR fetched by pom.xml, puts its classes on the
# class path (target/classes), compiles every res/ with aapt2 and links them with the app's into
# target/resources.ap_ (the package Robolectric loads) and the R classes of target/generated-sources/r.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null || { echo "aapt2 is missing: apt-get install aapt" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw is missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip is missing: apt-get install unzip" >&2; exit 1; }

# AARs, each after those it depends on (later ones overlay earlier ones)
aars="annotation-experimental core versionedparcelable core-runtime lifecycle-runtime lifecycle-livedata-core
 lifecycle-livedata lifecycle-viewmodel savedstate lifecycle-viewmodel-savedstate lifecycle-process
 lifecycle-service lifecycle-extensions activity customview viewpager loader fragment interpolator vectordrawable
 vectordrawable-animated cursoradapter drawerlayout localbroadcastmanager appcompat-resources appcompat recyclerview
 viewpager2 cardview coordinatorlayout transition constraintlayout sqlite sqlite-framework room-runtime material
 play-services-basement play-services-tasks rfab dialogplus play-services-maps multidex exifinterface media
 gifdecoder glide exoplayer-common exoplayer-extractor exoplayer-core exoplayer-ui exoplayer-dash exoplayer-hls
 exoplayer-smoothstreaming taptargetview play-services-base play-services-auth-base play-services-auth-api-phone
 play-services-auth"
# R packages that the code imports besides the manifest's
rpkgs="lib.swing.res lib.app.res app.core app.call app.quiz app.ticket app.ui.main app.kit.video.main
 app.chat.lib.common quiz.app.core.common com.norreto.sos.analisis com.jalsavex.video_pizarra app.avatar"

mkdir -p "$t/empty-sourcepath" "$t/classes" "$t/aapt" "$t/aar"
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
links=()
for n in $aars; do
  d=$t/aar/$n
  if [ ! -f "$d/.done" ] || [ "$t/aars/$n.aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$t/aars/$n.aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$t/classes"; done
    mkdir -p "$d/res"
    aapt2 compile --dir "$d/res" -o "$t/aapt/$n.zip"
    touch "$d/.done"
  fi
  links+=(-R "$t/aapt/$n.zip")
  rpkgs="$rpkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
for n in monitor espresso-idling-resource; do
  d=$t/test-aars/$n; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$t/test-aars/$n.aar" -d "$d"
done

res=$base/src/main/res
assets=$base/src/main/assets; [ -d "$assets" ] || { assets=$t/empty-assets; mkdir -p "$assets"; }
aapt2 compile --dir "$res" -o "$t/aapt/app.zip"
extra=$(echo $rpkgs | tr ' ' '\n' | sort -u | grep -vx com.jalsavex.conocete | paste -sd:)
aapt2 link -o "$t/resources.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay -A "$assets" --java "$t/generated-sources/r" \
  --output-text-symbols "$t/R.txt" --extra-packages "$extra" \
  "${links[@]}" -R "$t/aapt/app.zip"
