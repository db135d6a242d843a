#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by maven-antrun-plugin in generate-sources):
#  1. unpack the AARs that maven-dependency-plugin copied to <build>/aar/{main,test}-files
#  2. put each AAR's classes.jar (+ libs/*.jar) on the class path by extracting it into
#     <build>/classes (compile-scope AARs) or <build>/test-classes (test-only AARs)
#  3. Debian's aapt links the app's res with every AAR's res against API 29 framework-res:
#     the app's R.java, R.txt and the binary resource APK <build>/android/resources.ap_ that
#     Robolectric loads (see src/test/resources-filtered/com/android/tools/test_config.properties)
#  4. one R.java per AAR package, holding the symbols of that AAR's R.txt (which lists its
#     dependencies' symbols too) with the app's ids - what the Android Gradle plugin does - so
#     library code finds its own R at run time
#
# usage: android-resources.sh <basedir> <build-dir> [pkg1:pkg2...]
#   optional 3rd argument: packages that get a full copy of the app's R (aapt --extra-packages),
#   e.g. a library module whose resources live in the app's res directory
set -euo pipefail

BASEDIR=$1
BUILD=$2
FULL_R_PACKAGES=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$BUILD/generated-sources/aapt
OUT=$BUILD/android

AAPT=$(command -v aapt || true)
if [ -z "$AAPT" ] || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt or $FRAMEWORK missing: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

extract() { # <zip> <dest-dir>; falls back to the JDK's jar tool where unzip is not installed
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 1 + 2
unpack_aars() { # <files-dir> <unpack-dir> <classes-dir>
  rm -rf "$2"; mkdir -p "$2" "$3"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    extract "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$3"; fi
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
unpack_aars "$BUILD/aar/main-files" "$BUILD/aar/main" "$BUILD/classes"
unpack_aars "$BUILD/aar/test-files" "$BUILD/aar/test" "$BUILD/test-classes"

# aapt (v1) does not read some aapt2-era syntax that AARs ship; rewrite it in the unpacked copies:
#  values:  <id name="x"/>                                -> <item type="id" name="x"/>
#           <attr format="dimension" name="android:foo"/> -> <attr name="android:foo"/> (no re-typing framework attrs)
#  others:  "@id/x" (forward reference, fine for aapt2)   -> "@+id/x"
for f in "$BUILD"/aar/main/*/res/*/*.xml; do
  [ -f "$f" ] || continue
  case "${f%/*}" in
    */values*) sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                      -e '/name="android:/s# format="[^"]*"##' "$f" ;;
    *)         sed -i -e 's#"@id/#"@+id/#g' "$f" ;;
  esac
done

# 3
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT/assets" "$OUT/symbols"

manifest_package() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
APP_PACKAGE=$(manifest_package "$MANIFEST")

RES_ARGS=(-S "$RES")          # the app's res first: it wins over the libraries'
for aar in "$BUILD"/aar/main/*/; do
  aar=${aar%/}
  # the pre-androidx support library (material-dialogs runs on it) declares androidx's resources
  # again, some attrs in older formats: link androidx's; its R (step 4) points at those
  case ${aar##*/} in com.android.support.*) ;; *)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then RES_ARGS+=(-S "$aar/res"); fi ;; esac
  if [ -d "$aar/assets" ]; then cp -r "$aar/assets/." "$OUT/assets/"; fi
  # collect each library package's R.txt (several AARs may share a package)
  if [ -s "$aar/R.txt" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(manifest_package "$aar/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then cat "$aar/R.txt" >> "$OUT/symbols/$pkg"; fi
  fi
done
if [ -d "$ASSETS" ]; then cp -r "$ASSETS/." "$OUT/assets/"; fi
cp "$MANIFEST" "$OUT/AndroidManifest.xml"

CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK"
  "${RES_ARGS[@]}"
  -A "$OUT/assets"
  -J "$GEN"
  -F "$OUT/resources.ap_"
  --output-text-symbols "$OUT")
if [ -n "$FULL_R_PACKAGES" ]; then CMD+=(--extra-packages "$FULL_R_PACKAGES"); fi
printf '%q ' "${CMD[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${CMD[@]}"

# 4
n=0
for symbols in "$OUT"/symbols/*; do
  [ -f "$symbols" ] || continue
  pkg=${symbols##*/}
  case ":$FULL_R_PACKAGES:" in *":$pkg:"*) continue ;; esac
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; kind[k] = $1; $1 = $2 = $3 = ""; val[k] = substr($0, 4); next }
    {
      k = $2 " " $3
      if (k in seen) next
      seen[k] = 1
      if (!(k in val)) next   # stale R.txt entry not in the linked table: dropped, as the Android Gradle plugin does
      if (!($2 in body)) order[++ntypes] = $2
      body[$2] = body[$2] "        public static final " kind[k] " " $3 " = " val[k] ";\n"
    }
    END {
      print "/* Generated by tools/android-resources.sh from the AAR R.txt and the app R.txt. */"
      print "package " pkg ";\n\npublic final class R {\n    private R() {}"
      for (i = 1; i <= ntypes; i++) {
        t = order[i]
        print "\n    public static final class " t " {\n        private " t "() {}"
        printf "%s", body[t]
        print "    }"
      }
      print "}"
    }' "$OUT/R.txt" "$symbols" > "$GEN/${pkg//.//}/R.java"
  n=$((n + 1))
done
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs -> $OUT/resources.ap_; R.java for $APP_PACKAGE + $n AAR packages"
