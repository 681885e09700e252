#!/bin/bash
# Starts the app under Robolectric against the kiosk-server stand-in and reads a user's actions from
# standard input (see src/test/java/com/nordafen/Start.java). Usage: tools/start.sh < actions.txt
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -o test-compile 2>/dev/null || mvn -q test-compile
mvn -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
cp=target/test-classes:target/classes:$(cat target/classpath.txt)
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -cp "$cp" org.junit.runner.JUnitCore com.nordafen.Start
