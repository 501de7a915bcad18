// Stand-in for HalpLibe's mod registration.
package turniplabs.halplibe;

public class HalpLibe {
    /** Gives back the mod's id, which its logger and event keys are named by. */
    public static String registerMod(String modId, boolean required) {
        return modId;
    }
}
