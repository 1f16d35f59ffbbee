#!/bin/bash
# Starts the game in MicroEmulator: in its window, or with --headless without one; with it the
# leaderboard stand-in (stubs/leaderboard/LeaderboardServer.java) on port 8765, stopped at the end.
# Build first with: mvn -B package
cd "$(dirname "$0")"
CP=target/cricket.jar:$(cat target/classpath.txt)
java -cp "$CP" leaderboard.LeaderboardServer 8765 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
if [ "${1:-}" = "--headless" ]; then
    java -Djava.awt.headless=true -cp "$CP" org.microemu.app.Headless --propertiesjad target/cricket.jad Default.CricketMidlet
else
    java -cp "$CP" org.microemu.app.Main --propertiesjad target/cricket.jad Default.CricketMidlet
fi
