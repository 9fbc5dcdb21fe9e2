package main;

/**
 * Base of the flavour's push manager.
 */
public class PushManagerBase {
}
