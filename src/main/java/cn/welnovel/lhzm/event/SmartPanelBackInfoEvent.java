/*
 * Holds a destination address, an action, a key and eight numbered byte fields, second through
 * ninth. Instances come only from the nested Builder, because the constructor is private and takes
 * a Builder. There are no setters, so a built event does not change. Each Builder method stores
 * one value and returns the same Builder, so calls chain until build().
 */
package cn.welnovel.lhzm.event;

public class SmartPanelBackInfoEvent {
    private int destAddress;
    private int action;
    private int key;

    /**
     * second_byte and third_byte are Java bytes, which are signed: a raw value of 200 (0xC8) reads
     * back as -56, so mask with 0xFF when an unsigned value is needed. The later byte fields are
     * int and hold values as given.
     */
    private byte second_byte;
    private byte third_byte;
    private int fourth_byte;

    private int fifth_byte;
    private int sixth_byte;
    private int seventh_byte;

    private int eight_byte;
    private int ninth_byte;

    public int getAction() {
        return action;
    }

    public int getDestAddress() {
        return destAddress;
    }

    public int getEight_byte() {
        return eight_byte;
    }

    public int getFifth_byte() {
        return fifth_byte;
    }

    public int getFourth_byte() {
        return fourth_byte;
    }

    public int getKey() {
        return key;
    }

    public int getNinth_byte() {
        return ninth_byte;
    }

    public byte getSecond_byte() {
        return second_byte;
    }

    public int getSeventh_byte() {
        return seventh_byte;
    }

    public int getSixth_byte() {
        return sixth_byte;
    }

    public byte getThird_byte() {
        return third_byte;
    }

    /**
     * Prints second_byte and third_byte as signed numbers, matching how they are stored.
     */
    @Override
    public String toString() {
        return "SmartPanelBackInfoEvent{" +
                "destAddress=" + destAddress +
                ", action=" + action +
                ", key=" + key +
                ", second_byte=" + second_byte +
                ", third_byte=" + third_byte +
                ", fourth_byte=" + fourth_byte +
                ", fifth_byte=" + fifth_byte +
                ", sixth_byte=" + sixth_byte +
                ", seventh_byte=" + seventh_byte +
                ", eight_byte=" + eight_byte +
                ", ninth_byte=" + ninth_byte +
                '}';
    }

    /**
     * Any value not set before build() stays at the Java default of 0.
     */
    public static class Builder {
        private int destAddress;
        private int action;
        private int key;

        private byte second_byte;
        private byte third_byte;
        private int fourth_byte;

        private int fifth_byte;
        private int sixth_byte;
        private int seventh_byte;

        private int eight_byte;
        private int ninth_byte;

        public Builder() {
        }

        public Builder action(int action) {
            this.action = action;
            return this;
        }

        /**
         * Copies every field into a new event, so later calls on this Builder do not affect events
         * already built, and one Builder can build several events.
         */
        public SmartPanelBackInfoEvent build() {
            return new SmartPanelBackInfoEvent(this);
        }

        public Builder destAddress(int destAddress) {
            this.destAddress = destAddress;
            return this;
        }

        public Builder eight_byte(int eight_byte) {
            this.eight_byte = eight_byte;
            return this;
        }

        public Builder fifth_byte(int fifth_byte) {
            this.fifth_byte = fifth_byte;
            return this;
        }

        public Builder fourth_byte(int fourth_byte) {
            this.fourth_byte = fourth_byte;
            return this;
        }

        public Builder key(int key) {
            this.key = key;
            return this;
        }

        public Builder ninth_byte(int ninth_byte) {
            this.ninth_byte = ninth_byte;
            return this;
        }

        public Builder second_byte(byte second_byte) {
            this.second_byte = second_byte;
            return this;
        }

        public Builder seventh_byte(int seventh_byte) {
            this.seventh_byte = seventh_byte;
            return this;
        }

        public Builder sixth_byte(int sixth_byte) {
            this.sixth_byte = sixth_byte;
            return this;
        }

        public Builder third_byte(byte third_byte) {
            this.third_byte = third_byte;
            return this;
        }
    }

    /**
     * Private, so the Builder is the only way to create an event. A field added to the event must
     * also be added to the Builder and copied here, or it will always stay 0.
     */
    private SmartPanelBackInfoEvent(Builder builder) {
        destAddress = builder.destAddress;
        action = builder.action;
        key = builder.key;
        second_byte = builder.second_byte;
        third_byte = builder.third_byte;
        fourth_byte = builder.fourth_byte;
        fifth_byte = builder.fifth_byte;
        sixth_byte = builder.sixth_byte;
        seventh_byte = builder.seventh_byte;
        eight_byte = builder.eight_byte;
        ninth_byte = builder.ninth_byte;
    }
}
