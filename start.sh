#!/bin/bash
# Starts the game in MicroEmulator: in its window, or with --headless without one.
# Build first with: mvn -B package
cd "$(dirname "$0")"
CP=target/cricket.jar:$(cat target/classpath.txt)
if [ "${1:-}" = "--headless" ]; then
    exec java -Djava.awt.headless=true -cp "$CP" org.microemu.app.Headless --propertiesjad target/cricket.jad Default.CricketMidlet
fi
exec java -cp "$CP" org.microemu.app.Main --propertiesjad target/cricket.jad Default.CricketMidlet
