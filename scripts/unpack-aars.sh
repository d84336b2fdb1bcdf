#!/usr/bin/env bash
# Unpacks each AAR that pom.xml copied into target/aar-files: its classes.jar, res/ and manifest go to
# target/aar/<artifactId>.
set -euo pipefail
cd "$(dirname "$0")/.."
for aar in target/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  out=target/aar/$name
  sum=$(md5sum < "$aar")
  [ -f "$out/.stamp" ] && [ "$(cat "$out/.stamp")" = "$sum" ] && continue
  rm -rf "$out"
  mkdir -p "$out"
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
  # an AAR without classes still needs a jar on the class path
  [ -f "$out/classes.jar" ] || (cd "$out" && mkdir -p empty && jar cf classes.jar -C empty . && rmdir empty)
  echo "$sum" > "$out/.stamp"
done
