-- Chat server for the stubs: Debian's prosody on loopback, plain-text logins, no TLS.
-- Accounts are the app's user ids with their login passwords (the start script and the HTTP
-- stub register them). Data lives under /tmp/classcirle-stubs, so each start begins clean.
run_as_root = true
daemonize = true
pidfile = "/tmp/classcirle-stubs/prosody.pid"
data_path = "/tmp/classcirle-stubs/prosody"
certificates = "/tmp/classcirle-stubs/prosody"
log = { info = "/tmp/classcirle-stubs/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix", "offline" }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "im.chat.example"
