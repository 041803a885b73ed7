#!/usr/bin/env bash
# Run by Maven in generate-sources (exec-maven-plugin), after the AARs are copied to target/aar-files.
# Maven puts no AAR on the class path: unpack each AAR, put its classes.jar (and libs/*.jar) into
# target/classes, then make the R classes and the resource package with Debian's aapt from
# src/main/res, src/main/assets and every AAR's res.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
exec 9>"$t/.prepare.lock" && flock 9
res=()
pkgs=(com.library cn.welnovel.lhzm butterknife com.coder.ffmpeg com.hyphenate.easeui)
for f in "$t"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$t/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # unzip exits 11 when nothing matches an exclusion: that is no error
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]; fi
    done
  fi
  # The pre-AndroidX support AARs are there only because Glide 3 names their classes: their
  # resources repeat AndroidX core's attributes, which aapt refuses, so they are left out.
  case "$(basename "$f")" in support-*.aar) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
