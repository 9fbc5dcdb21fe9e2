package main;

/**
 * Base of the flavour's ad manager.
 */
public class AdManagerBase {
}
