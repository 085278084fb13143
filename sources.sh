#!/bin/bash
# Run by Maven (generate-sources): mirrors src/main/java and stubs/ into target/sources as symbolic
# links, leaving out the files named in the pom's build.excluded list, so that javac and kotlinc
# compile one tree (the Kotlin plugin has no exclude option of its own).
# usage: sources.sh "<excluded paths, relative to the project, separated by white space>"
set -euo pipefail
rm -rf target/sources && mkdir -p target/sources
for root in src/main/java stubs; do
  [ -d $root ] && cp -rs "$PWD/$root/." target/sources/
done
for f in $1; do
  rel=${f#src/main/java/}; rel=${rel#stubs/}
  [ -e "target/sources/$rel" ] || { echo "sources.sh: no such file: $f" >&2; exit 1; }
  rm "target/sources/$rel"
done
