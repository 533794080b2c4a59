// Short-lived effect sprite kept by GameObjectList
public class Effect extends Sprite {
    // Loads what effects share; they have nothing to load yet
    public static void init() {
    }
}
