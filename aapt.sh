#!/bin/bash
# Resource step: unpacks every aar, rewrites <id name=".."/> for aapt 1, puts each aar's classes on the
# class path, and lets aapt make R for the app, each aar package and each package of the app that says R.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
S=""
P="com.cawgume.twotebtf:com.bramerel.collage.maker.res:com.oesm.juhl.uqt.fmqmc:com.studio.photo.camera.main"
P="$P:com.telvivo.maker:com.telvivo.maker.photo.resources:app.screens.basic.ui:com.demo.widgets.sample"
P="$P:com.soldavex.core.screens.ui:com.talteza.masterx.modelv.canbe:com.settings.app.main"
for a in $T/aars/*.aar; do mkdir -p ${a%.aar} && unzip -q -o $a -d ${a%.aar}; done
for d in $T/aars/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    S="$S -S $d/res"
    P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d\" -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages $P
