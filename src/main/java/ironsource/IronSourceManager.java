package ironsource;

import main.AdManagerBase;

/**
 * IronSource ads; the activity forwards its lifecycle to IronSource itself.
 */
public class IronSourceManager extends AdManagerBase {
}
