package unnamed;

/**
 * Shadow behaviour of an entity (DXF group code 284).
 */
public enum ShadowMode {
    CastsAndReceivesShadows,
    CastsShadows,
    ReceivesShadows,
    IgnoresShadows
}
