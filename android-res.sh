#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs into
# target/aar/main (compile+runtime) and target/aar/test (test only).
#   1. classes.jar (and libs/*.jar) of every AAR -> target/classes, or target/test-classes for test AARs
#   2. Debian's aapt (aapt1) compiles src/main/res + every AAR's res (patched copies) into
#      target/generated-sources/r/**/R.java (app + every library package) and target/resources.ap_
#   3. target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources)
# usage: android-res.sh <android-all jar>      (cwd = project dir)
set -euo pipefail; shopt -s nullglob
ANDROID_ALL=$1
FW=/usr/share/android-framework-res/framework-res.apk   # API 29: aapt1 can't read android-all
T=target W=target/aapt
STAMP=$T/test-classes/com/android/tools/test_config.properties   # written last
if [ -f $STAMP ] && [ -z "$(find pom.xml "$0" src/main/AndroidManifest.xml src/main/res src/main/assets -newer $STAMP)" ]; then
  exit 0   # up to date
fi
rm -rf $W $T/generated-sources/r
mkdir -p $W/fx/res/values $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

# 1. unpack AARs, put their classes on the class path
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    d=$W/$scope/$(basename $aar .aar)
    mkdir -p $d && unzip -qo $aar -d $d
    for j in $d/classes.jar $d/libs/*.jar; do unzip -qo $j -d $out; done
  done
done

# 2a. patch library res for aapt1 (AARs are made for aapt2):
#     <macro> (material 1.8+) inlined; <id name=x/> -> <item type="id">; <dimen>30%</dimen> -> <item type="dimen">;
#     format= dropped on android: attrs in styleables; forward @id/ refs in layouts -> @+id/
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' $W/main/*/res > $W/macros.txt || true
find $W/main/*/res -name '*.xml' -print0 | xargs -0 perl -i -e '
  BEGIN { open M, "'$W'/macros.txt"; while (<M>) { $m{$1} = $2 if /<macro name="([^"]+)">([^<]*)</ } }
  while (<>) {
    next if /^\s*<macro name=/;
    s{\@macro/(\w+)}{$m{$1} // die "unknown macro $1"}ge;
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" name="$1">$2</item>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    s{"\@id/}{"\@+id/}g if $ARGV !~ m{/res/values};
    print;
  }'

# 2b. framework resources newer than API 29 (android:lStar, @android:color/system_*, ...): a second
#     "android" package for aapt -I, with the real IDs from android-all's android.R
aapt dump resources $FW | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([^:]*\): flags=0x4.*/\1/p' \
  | tr . _ > $W/fw-public.txt
echo '<manifest package="android"/>' > $W/fx/AndroidManifest.xml
javap -cp "$ANDROID_ALL" -constants 'android.R$'{attr,id,style,string,dimen,color,array,drawable,bool,integer} | perl -e '
  open P, "'$W'/fw-public.txt"; chomp(my @p = <P>); my %old = map { $_ => 1 } @p;
  my %v = (attr => "<attr name=\"%s\"/>", id => "<item type=\"id\" name=\"%s\"/>",
    style => "<style name=\"%s\" parent=\"\"/>", string => "<string name=\"%s\"/>",
    dimen => "<dimen name=\"%s\">0dp</dimen>", color => "<color name=\"%s\">#0000</color>",
    array => "<array name=\"%s\"/>", drawable => "<drawable name=\"%s\">#0000</drawable>",
    bool => "<bool name=\"%s\">false</bool>", integer => "<integer name=\"%s\">0</integer>");
  print "<resources>\n";
  while (<>) {
    $t = $1 if /class android\.R\$(\w+)/;
    next unless /static final int (\w+) = (\d+);/ and !$old{"$t/$1"};
    $n = $1; $n =~ tr/_/./ if $t eq "style";
    printf "  $v{$t}\n  <public type=\"$t\" name=\"%s\" id=\"0x%08x\"/>\n", $n, $n, $2;
  }
  print "</resources>\n";' > $W/fx/res/values/values.xml
aapt package -f -x -M $W/fx/AndroidManifest.xml -S $W/fx/res -F $W/android-extra.apk

# 2c. compile resources: app res first (wins), then every AAR's res as auto-added overlays
S=()
for d in $W/main/*/; do [ -d $d/res ] && S+=(-S $d/res); done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
# aapt1 knows only API 29's foreground service types; Robolectric reads the manifest itself
sed -E 's/ android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > $W/AndroidManifest.xml
if ! aapt package -f -m --auto-add-overlay -M $W/AndroidManifest.xml -S src/main/res "${A[@]}" "${S[@]}" \
    --extra-packages com.lanbenix.billing -I $FW -I $W/android-extra.apk -J $T/generated-sources/r --output-text-symbols $W -F $T/resources.ap_ \
    > $W/aapt.log 2>&1; then
  grep -v '^ResourceType W' $W/aapt.log >&2; exit 1   # those warnings come from the two "android" packages
fi

# 2d. an R class for each library package: the names in its R.txt with the app's final values (as AGP does;
#     aapt's --extra-packages would copy all 10k+ fields into every package and make javac slow)
for d in $W/main/*/; do
  [ -s $d/R.txt ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  mkdir -p $T/generated-sources/r/${pkg//.//}
  perl -e '($app, $lib, $pkg) = @ARGV;
    open A, $app; while (<A>) { $v{"$2 $3"} = "$1 $3 = $4" if /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ }
    open L, $lib; while (<L>) { next unless /^\S+ (\w+) (\w+) /;
      push @{$t{$1}}, $v{"$1 $2"} if $v{"$1 $2"} }  # R.txt may list stale names of older deps
    print "package $pkg;\n\npublic final class R {\n";
    for (sort keys %t) { print "  public static final class $_ {\n", map("    public static final $_;\n", @{$t{$_}}), "  }\n" }
    print "}\n";' $W/R.txt $d/R.txt $pkg > $T/generated-sources/r/${pkg//.//}/R.java
done

# 3. Robolectric's build-system API (read by org.robolectric.internal.DefaultManifestFactory)
cat > $STAMP <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
EOF
