# Maven runs this first: jetifies SmartRefreshLayout, unpacks the AARs into target/classes, makes R with aapt.
set -e
t=target; a=$t/dependency; g=$t/gen
rm -rf $g $a/j; mkdir -p $g $a/j $t/classes $t/test-classes
jshell -q --class-path "$1" - <<E >/dev/null
import com.android.tools.build.jetifier.processor.*;
var s = new java.util.HashSet<FileMapping>();
for (var f : new java.io.File("$a").listFiles((d, n) -> n.matches("refresh-.*aar"))) s.add(new FileMapping(f, new java.io.File("$a/j", f.getName())));
Processor.Companion.createProcessor3(com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null).transform2(s, true, true);
/exit
E
mv $a/j/* $a
S=; P=
for f in $a/*.aar; do
  d=${f%.aar}; unzip -q -o $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $t/classes; done
  if [ -d $d/res ]; then find $d/res -path '*values*' -type f -exec sed -i 's/<id /<item type="id" /g; s#</id>#</item>#g' {} +; S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $g -F $t/kilowatt.ap_ --extra-packages ${P#:}
javac -nowarn -d $t/classes $(find $g -name R.java)
