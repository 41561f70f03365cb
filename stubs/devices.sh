#!/bin/bash
# stubs/devices.sh: starts and stops the device stand-ins (stubs/device/DeviceStandIn.java), which
# stand in for the receiver and the player in tests; they are not the devices.
#   bash stubs/devices.sh up | down | run CMD...
# up: a host bridge standin0 at 10.231.0.1/24, and one network namespace per device joined to it by
# a veth pair: standin-avr at 10.231.0.2 (MAC 02:00:0a:e7:00:02), standin-bdp at 10.231.0.3
# (MAC 02:00:0a:e7:00:03); each runs one stand-in (received lines in target/standin/<dev>.log, its
# own output in <dev>.out). Waits until TCP 8102 answers (so the host's ARP cache knows both).
# down: stops them and removes it all. run: up, CMD, down; exits with CMD's status.
# Needs root and iproute2. up after a crashed run first clears what that run left.
cd "$(dirname "$0")/.." || exit 1
BRIDGE=standin0
DIR="$PWD/target/standin"
DEVICES=("avr 10.231.0.2 02:00:0a:e7:00:02" "bdp 10.231.0.3 02:00:0a:e7:00:03")

down() {
	for d in "${DEVICES[@]}"; do
		set -- $d
		if [ -f "$DIR/$1.pid" ]; then
			pid=$(cat "$DIR/$1.pid")
			kill "$pid" 2>/dev/null
			for i in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
			rm -f "$DIR/$1.pid"
		fi
		if ip netns list | grep -qw "standin-$1"; then
			for pid in $(ip netns pids "standin-$1"); do kill "$pid" 2>/dev/null; done
			sleep 0.2
			ip netns del "standin-$1"
		fi
		ip link del "sti-$1" 2>/dev/null
	done
	ip link del "$BRIDGE" 2>/dev/null
	return 0
}

net() {
	ip link add "$BRIDGE" type bridge &&
	ip addr add 10.231.0.1/24 brd + dev "$BRIDGE" &&
	ip link set "$BRIDGE" up || return 1
	for d in "${DEVICES[@]}"; do
		set -- $d
		ip netns add "standin-$1" &&
		ip link add "sti-$1" type veth peer name "sti-$1-ns" &&
		ip link set "sti-$1-ns" netns "standin-$1" &&
		ip -n "standin-$1" link set "sti-$1-ns" name eth0 &&
		ip -n "standin-$1" link set eth0 address "$3" &&
		ip -n "standin-$1" addr add "$2/24" brd + dev eth0 &&
		ip -n "standin-$1" link set eth0 up &&
		ip -n "standin-$1" link set lo up &&
		ip link set "sti-$1" master "$BRIDGE" &&
		ip link set "sti-$1" up || return 1
	done
}

up() {
	[ "$(id -u)" = 0 ] || { echo "devices.sh: needs root" >&2; return 1; }
	command -v ip >/dev/null || { echo "devices.sh: needs iproute2" >&2; return 1; }
	down
	mkdir -p "$DIR"
	net || { echo "devices.sh: could not set up the network" >&2; down; return 1; }
	for d in "${DEVICES[@]}"; do
		set -- $d
		: > "$DIR/$1.log"
		ip netns exec "standin-$1" java stubs/device/DeviceStandIn.java "$1" "$2" "$3" "$DIR/$1.log" \
			> "$DIR/$1.out" 2>&1 < /dev/null &
		echo $! > "$DIR/$1.pid"
	done
	for d in "${DEVICES[@]}"; do
		set -- $d
		for i in $(seq 120); do
			timeout 1 bash -c "exec 3<>/dev/tcp/$2/8102" 2>/dev/null && continue 2
			kill -0 "$(cat "$DIR/$1.pid")" 2>/dev/null || break
			sleep 0.5
		done
		echo "devices.sh: the $1 stand-in did not answer on $2:8102" >&2
		cat "$DIR/$1.out" >&2
		down
		return 1
	done
	echo "devices.sh: stand-ins up (avr 10.231.0.2, bdp 10.231.0.3; logs in $DIR)"
}

case "$1" in
	up) up ;;
	down) down ;;
	run)
		shift
		up || exit 1
		trap 'down; exit 130' INT TERM
		"$@"
		rc=$?
		down
		exit $rc ;;
	*) echo "usage: bash stubs/devices.sh up | down | run CMD..." >&2; exit 2 ;;
esac
