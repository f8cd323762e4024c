#!/bin/bash
# Stand-in for the app's settings server, which can't be had here: serves settings.json of this
# folder over HTTP on 127.0.0.1:8737, where SettingsClass.settingsUrl points by default.
# With a command after it, it serves while that command runs and exits with the command's status.
python3 -m http.server 8737 --bind 127.0.0.1 --directory "$(dirname "$0")" &
trap 'kill $!' EXIT
sleep 1
if [ $# -eq 0 ]; then wait; else "$@"; fi
