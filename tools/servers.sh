#!/usr/bin/env bash
# Starts, on loopback only, the outside servers the tests use: mosquitto (MQTT 1883), rabbitmq-server (AMQP 5672)
# and chrony as the NTP server that the app's fixed NTP host name resolves to on this machine.
set -uo pipefail
grep -q 'ntp1.aliyun.com' /etc/hosts || echo '127.0.0.1 ntp1.aliyun.com' >> /etc/hosts
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  printf 'listener 1883 127.0.0.1\nallow_anonymous true\n' > /tmp/mosquitto-test.conf
  mosquitto -d -c /tmp/mosquitto-test.conf
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/5672) 2>/dev/null; then
  RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 rabbitmq-server -detached >/dev/null 2>&1 || true
  for _ in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/5672) 2>/dev/null && break; sleep 1; done
fi
if ! pgrep -x chronyd >/dev/null; then
  printf 'local stratum 8\nallow 127.0.0.1\nbindaddress 127.0.0.1\nmanual\n' > /tmp/chrony-test.conf
  chronyd -x -f /tmp/chrony-test.conf
fi
exit 0
