// Stand-in for HalpLibe's key that names a mod.
package turniplabs.halplibe.util.dependency;

public record Key(String id) {
    public static Key of(String id) {
        return new Key(id);
    }
}
