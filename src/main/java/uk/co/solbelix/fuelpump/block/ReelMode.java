package uk.co.solbelix.fuelpump.block;

import net.minecraft.util.StringRepresentable;

/** What a pump's hose reel is doing; stored in the block state as FuelPumpBlock.REEL_MODE. */
public enum ReelMode implements StringRepresentable {
    STOP, PAY_OUT, RETRACT;

    /** The block state value is the lower-case name, for example "pay_out". */
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
