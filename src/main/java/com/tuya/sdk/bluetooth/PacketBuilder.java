/*
 * Collects the fields of a Packet through chained setters and passes itself to the Packet
 * constructor in build(). The fields are public, so code can also set them directly and skip the
 * setters, including the copy that setPayload makes.
 */
package com.tuya.sdk.bluetooth;

public class PacketBuilder {

    public int command;

    public int flags;

    public BleCommandSender.ResultCallback type;

    public String name;

    public boolean enabled;

    public byte[] payload;

    public String address;

    public String label;

    public String content;

    public PacketBuilder setCommand(final int cmd) {
        this.command = cmd;
        return this;
    }

    public PacketBuilder setType(final BleCommandSender.ResultCallback type) {
        this.type = type;
        return this;
    }

    public PacketBuilder setName(final String name) {
        this.name = name;
        return this;
    }

    public PacketBuilder setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public PacketBuilder setPayload(final byte[] payload) {
        // Stores a copy, so later changes to the caller's array do not reach the packet. A null
        // payload throws NullPointerException.
        this.payload = payload.clone();
        return this;
    }

    public Packet build() {
        // Passes this builder to the Packet constructor, which reads the current field values.
        // Build after all setters have been called.
        return new Packet(this);
    }

    public PacketBuilder setAddress(final String address) {
        this.address = address;
        return this;
    }

    public String getName() {
        return name;
    }

    public byte[] getPayload() {
        // Returns a copy. If no payload was ever set, this throws NullPointerException.
        return payload.clone();
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getFlags() {
        return flags;
    }

    public BleCommandSender.ResultCallback getType() {
        return type;
    }

    public PacketBuilder setFlags(final int flags) {
        this.flags = flags;
        return this;
    }

    public PacketBuilder setLabel(final String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        // A label that was never set reads as an empty string, not null.
        return label == null ? "" : label;
    }

    public int getCommand() {
        return command;
    }

    public PacketBuilder setContent(final String content) {
        this.content = content;
        return this;
    }

    public String getAddress() {
        return address;
    }
}
