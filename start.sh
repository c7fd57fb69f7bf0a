#!/bin/sh
# Runs the app as a phone would, under Robolectric, against the stand-ins in stubs/ on this computer.
#   ./start.sh [steps...]   steps: tap X Y | long X Y | drag X1 Y1 X2 Y2 | type TEXT | back | wait MS | answer TEXT
#                           | shot NAME
# e.g. ./start.sh wait 500 shot main drag 2 400 400 400 shot menu
# The machine stand-in is "KTV Room 1" (password 1234, admin password 0000) on a free loopback port; the scan
# address and the update server are pointed at the stand-ins. BUILD_DIR (default target) is the Maven build folder;
# DEVICE_MODEL (default 6) the stand-in's kind of machine, a MyApplication.TELREMEX_* code (2 HiW, 3 Kartrol).
set -e
cd "$(dirname "$0")"
BUILD_DIR=${BUILD_DIR:-target}
mvn -B -q -Dbuild.dir="$BUILD_DIR" test-compile
mvn -B -q -Dbuild.dir="$BUILD_DIR" dependency:build-classpath -Dmdep.outputFile="$BUILD_DIR/start.classpath" >/dev/null

free_port() { python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])'; }
PIDS=""
trap 'for p in $PIDS; do kill "$p" 2>/dev/null || true; done' EXIT
trap 'exit 1' INT TERM
DEVICE_PORT=$(free_port)
CLOUD_PORT=$(free_port)
if [ -f stubs/karaoke-device/device.py ]; then
  python3 -u stubs/karaoke-device/device.py --port "$DEVICE_PORT" --name "KTV Room 1" --password 1234 --admin 0000 \
    --model "${DEVICE_MODEL:-6}" &
  PIDS="$PIDS $!"
fi
if [ -f stubs/cloud/cloud.py ]; then
  python3 -u stubs/cloud/cloud.py "$CLOUD_PORT" &
  PIDS="$PIDS $!"
fi
sleep 1
java -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Ddevice.port="$DEVICE_PORT" -Dcloud.port="$CLOUD_PORT" \
  -cp "$BUILD_DIR/test-classes:$BUILD_DIR/classes:$(cat "$BUILD_DIR/start.classpath")" \
  vn.com.telremex.TouchControl.StartApp "$@"
