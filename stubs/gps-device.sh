#!/bin/bash
# Stand-in for a Garmin GPS device (none can be had here). socat joins it to one end of a
# pseudo-terminal pair; it answers GarminGPS's line protocol (see stubs/dk/itu/haas/GPS/Garmin/
# GarminGPS.java) with its description and the waypoints of the file $1, one
# "name,latitude,longitude" line each, in decimal degrees.
#   socat PTY,link=/tmp/ttyGPS,raw,echo=0 EXEC:"bash stubs/gps-device.sh stubs/waypoints.csv"
while IFS= read -r line; do
  case "${line%$'\r'}" in
    PRODUCT) echo "PRODUCT GPS device stand-in 1.0" ;;
    WAYPOINTS)
      echo "COUNT $(grep -c . "$1")"
      grep . "$1" | while IFS= read -r waypoint; do echo "WAYPOINT $waypoint"; done ;;
  esac
done
