package oracle.wsm.resources.policydescription;

import java.util.ListResourceBundle;

/**
 * The localized texts of the description keys that policy documents carry, by key. The policies
 * of this repository carry their texts directly, so it holds no keys; a locale's bundle adds them.
 */
public class PolicydescriptionMessageBundle extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // The table is empty, not null: a key that no locale's bundle supplies ends in
        // MissingResourceException.
        return new Object[0][];
    }
}
