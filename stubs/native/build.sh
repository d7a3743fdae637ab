#!/bin/bash
# Builds the stand-in camera SDK libraries into OUTDIR: libeznat.so, libH264Android.so, libmnetsdk.so, libAndroid_NetSdk.so.
set -e
OUT=${1:?usage: build.sh OUTDIR}
DIR=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$OUT"
CFLAGS="-shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
for name in eznat H264Android mnetsdk; do
	gcc $CFLAGS -o "$OUT/lib$name.so" "$DIR/empty.c"
done
gcc $CFLAGS -o "$OUT/libAndroid_NetSdk.so" "$DIR/netsdk.c" -lpthread
