package opa.push;

/**
 * Handed to PushManager.startPushes and on to each started push channel's configure. Nothing in
 * the code calls back through it, so it declares no methods; OpaHelper.defaultListener is the
 * instance the app passes.
 */
public interface BindListener {
}
