/*
 * Caches drawable forms of one contour, keyed by fill mode, resolved line type and pattern
 * transform, and builds a missing form on first request. The constructor seeds two continuous-line
 * entries. variantFor adds the rest, replaying the view offset and the transforms already received
 * so that late entries match early ones. render, collect and resolve read through variantFor,
 * while transformBy, scaledBy and the setters push changes into every stored form. A contour with
 * width gets separate fill and outline forms; one without width shares a single polygon between
 * both fill modes.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

final class CachedEntity2 extends AbstractRenderTarget {
        /**
         * Maps StyleKey to Drawable2. One object may sit under two keys, so code that visits the
         * values must allow for repeats.
         */
        private final Map variants = new HashMap();
        private final Contour source;
        /**
         * Scaled offset from the last scaledBy, expressed in the contour's untransformed space. It
         * stays null until then and is replayed with scale 1.0 on forms built later.
         */
        private Vector3Op viewTransform;
        /**
         * Product of all transforms passed to transformBy. Newly built forms are moved by it so
         * they line up with the forms that already received those transforms.
         */
        private Transform4 origin = Transform4.IDENTITY;
        private final boolean mirrored;
        private final double lineWeight;
        /**
         * Keys with a null line type, which StyleKey files as the continuous pattern with no
         * transform, so the continuous lookups in render and collect find these seeded entries.
         */
        private static final StyleKey plainKey = new StyleKey(false, null, null);
        private static final StyleKey solidKey = new StyleKey(true, null, null);

        public CachedEntity2(Contour owner, double lineWeight, boolean mirrored) {
                this.source = owner;
                this.lineWeight = lineWeight;
                this.mirrored = mirrored;
                // The contour is built once with no line type before the seeded shapes are made
                // from it.
                owner.buildWithStyle((LineType) null);
                if (owner.hasWidth()) {
                        PairedPolylines wire = new PairedPolylines(owner);
                        wire.addChild(this);
                        variants.put(plainKey, wire);
                        MultiPathShape shape = new MultiPathShape(owner);
                        shape.addChild(this);
                        variants.put(solidKey, shape);
                } else {
                        // Without width a single polygon serves both fill modes, so both keys hold
                        // the same object.
                        PolygonShape shape = new PolygonShape(owner);
                        shape.addChild(this);
                        variants.put(plainKey, shape);
                        variants.put(solidKey, shape);
                }
        }

        public final void transformBy(Transform4 transform) {
                origin = transform.concat(origin);
                // An identity-based set, so a form stored under both keys is moved once rather
                // than twice.
                Map seen = new IdentityHashMap();
                Iterator it = variants.values().iterator();
                while (it.hasNext()) {
                        Drawable2 entry = (Drawable2) it.next();
                        if (seen.put(entry, entry) == null) {
                                entry.transformBy(transform);
                        }
                }
        }

        public final Drawable2 scaledBy(double scale, Vector3Op under) {
                // The view direction is taken into local space through the inverse of the
                // accumulated transform. If no inverse exists, it is used as given.
                Transform4 combined = origin.inverse();
                if (combined != null) {
                        under = combined.transformDirection(under);
                }
                // Stored already scaled, which is why variantFor replays it with scale 1.0.
                viewTransform = under.scale(scale);
                Iterator it = variants.entrySet().iterator();
                while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        Drawable2 value = (Drawable2) entry.getValue();
                        // Replacing the value of an existing key is not a structural change to a
                        // HashMap, so the iteration over entrySet continues without a
                        // ConcurrentModificationException.
                        variants.put(entry.getKey(), value.scaledBy(scale, under));
                }
                return this;
        }

        public final void render(EntityStyle style, Renderer renderer, DxfLAYER layer, DxfColor color) {
                // Fill mode comes from the FILLMODE flag, defaulting to false, with a continuous
                // line type and no pattern transform.
                Drawable2 variant = variantFor(style.getFlagOr("FILLMODE", false), layer,
                                LineStyle.continuous, null);
                if (variant != null) {
                        variant.render(style, renderer, layer, color);
                }
        }

        public final int collect(EntityStyle style, Sink sink, Transform4 transform, DxfLAYER layer, boolean visible) {
                // Transform4 always come from the fill variant.
                Drawable2 variant = variantFor(true, layer, LineStyle.continuous, null);
                // variantFor returns null only for a contour with no points, which then
                // contributes no points here.
                if (variant == null) {
                        return 0;
                }
                return variant.collect(style, sink, transform, layer, visible);
        }

        @Override
        public final void setLayer(DxfLAYER ref) {
                super.setLayer(ref);
                // Each stored value receives the layer. A form shared by both keys receives it
                // once per key; the color and user-data setters below behave the same way.
                Iterator it = variants.values().iterator();
                while (it.hasNext()) {
                        Drawable2 entry = (Drawable2) it.next();
                        entry.setLayer(ref);
                }
        }
        
        @Override
        public final void setColorIndex(DxfColor color) {
                super.setColorIndex(color);
                Iterator it = variants.values().iterator();
                while (it.hasNext()) {
                        Drawable2 entry = (Drawable2) it.next();
                        entry.setColorIndex(color);
                }
        }

        @Override
        public final void setUserData(Object userdata) {
                super.setUserData(userdata);
                Iterator it = variants.values().iterator();
                while (it.hasNext()) {
                        Drawable2 entry = (Drawable2) it.next();
                        entry.setUserData(userdata);
                }
        }

        private Drawable2 variantFor(boolean fill, DxfLAYER layer, LineStyle style, Transform4 transform) {
                // Nothing is built for a contour with no points, and callers treat null as nothing
                // to draw or collect.
                if (source.size() == 0) {
                        return null;
                } else {
                        // The line type is resolved from the requested style and the mapped layer
                        // and given this entity's line weight. For a continuous result the key
                        // ignores the transform, so all continuous requests share one entry per
                        // fill mode.
                        LineType line = new LineType(resolveLinetype(style, mapLayer(layer)), lineWeight);
                        StyleKey key = new StyleKey(fill, line, transform);
                        Drawable2 result = (Drawable2) variants.get(key);
                        if (result == null) {
                                // Building uses the requested pattern transform on top of the
                                // accumulated one, or the accumulated one alone when none is
                                // given.
                                Transform4 combined = (transform != null) ? transform.concat(origin) : origin;
                                // The contour is rebuilt for this line type and transform before
                                // the new shape is constructed from it.
                                source.build(line, combined, mirrored);
                                if (source.hasWidth()) {
                                        if (fill) {
                                                result = new MultiPathShape(source);
                                        } else {
                                                result = new PairedPolylines(source);
                                        }
                                } else {
                                        result = new PolygonShape(source);
                                }
                                result.addChild(this);
                                // A form made after scaledBy first gets the same offset and is
                                // then moved by the accumulated transform. This order is needed
                                // because viewTransform is held in untransformed space.
                                if (viewTransform != null) {
                                        result = result.scaledBy(1.0, viewTransform);
                                }
                                result.transformBy(origin);
                                variants.put(key, result);
                                // Without width the form serves both fill modes. It is therefore
                                // also filed under the opposite fill flag, and the next request
                                // with the other flag reuses it.
                                if (!source.hasWidth()) {
                                        variants.put(new StyleKey(!fill, line, transform), result);
                                }
                        }
                        return result;
                }
        }

        @Override
        public final Drawable2 resolve(Transform4 transform, DxfLAYER layer, LineStyle style, ShapeCache cache) {
                // With width, the caller gets a switch whose first child is the fill form and
                // whose second is the outline form, chosen at draw time by FILLMODE. Without width
                // the single shared form is returned.
                if (source.hasWidth()) {
                        return new FillModeSwitch
                                (variantFor(true, layer, style, transform),
                                        variantFor(false, layer, style, transform));
                } else {
                        return variantFor(false, layer, style, transform);
                }
        }

    @Override
    protected final boolean hasClip() {
        return true;
    }
}
