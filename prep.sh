# Maven puts no AAR on a class path: libraries.txt (group:artifacts:version[:jar]) goes into target/classes.
set -e; cd target; rm -rf x; mkdir -p x classes gen test-classes/com/android/tools
while IFS=: read g as v t; do for a in $(echo $as | tr , ' '); do
  [ -f dependency/$a-$v.${t:-aar} ] || mvn -B -q dependency:copy -Dartifact=$g:$a:$v:${t:-aar} -DoutputDirectory=dependency
done; done < ../libraries.txt
for f in dependency/*.aar; do d=x/$(basename $f .aar); unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes; done
for f in dependency/*.jar; do unzip -qo $f -d classes; done
sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/' x/*/res/values/values.xml
P=$(for d in x/*; do [ -s $d/R.txt ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml; done | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $(for r in x/*/res; do echo -S $r; done) -A ../src/main/assets -F app.apk -J gen --extra-packages $P
javac -nowarn -d classes $(find gen -name R.java)
printf 'android_resource_apk=%s/app.apk\n' $PWD > test-classes/com/android/tools/test_config.properties
