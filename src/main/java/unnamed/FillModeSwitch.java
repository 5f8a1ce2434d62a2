/*
 * Wraps two drawables and forwards drawing and point collection to one of them, chosen from the
 * style's FILLMODE flag at each call, so one object follows fill-mode changes without being
 * rebuilt. Transforms and attribute setters go to both children, and scaling builds a new switch
 * from both scaled children. CachedEntity2 builds it with the fill form first and the outline form
 * second.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Picks first when the FILLMODE flag is true and second otherwise. The flag defaults to
 * ShapeFactory.WIDE_LINE_FILL and is checked on every render and collect.
 */
public final class FillModeSwitch extends AbstractRenderTarget {

        private final Drawable2 first;
        private final Drawable2 second;

        public FillModeSwitch(Drawable2 first, Drawable2 second) {
                this.first = first;
                this.second = second;
        }

        @Override
        protected final boolean hasClip() {
                return false;
        }

        public final void render(EntityStyle style, Renderer renderer, DxfLAYER layer, DxfColor color) {
                if (style.getFlagOr("FILLMODE", ShapeFactory.WIDE_LINE_FILL)) {
                        first.render(style, renderer, layer, color);
                } else {
                        second.render(style, renderer, layer, color);
                }
        }

        public final int collect(EntityStyle style, Sink collector, Transform4 transform, DxfLAYER layer, boolean visible) {
                if (style.getFlagOr("FILLMODE", ShapeFactory.WIDE_LINE_FILL)) {
                        return first.collect(style, collector, transform, layer, visible);
                } else {
                        return second.collect(style, collector, transform, layer, visible);
                }
        }

        public final Drawable2 scaledBy(double scale, Vector3Op under) {
                // Returns a new switch over whatever each child's scaledBy returns, so this switch
                // keeps its original children.
                return new FillModeSwitch(first.scaledBy(scale, under), second.scaledBy(scale, under));
        }

        public final void transformBy(Transform4 transform) {
                // Moves both children in place, so the form not chosen at the moment stays aligned
                // for when FILLMODE changes.
                first.transformBy(transform);
                second.transformBy(transform);
        }

        @Override
        public final Iterable children() {
                // Lists second before first. For a switch built by CachedEntity2, callers walking
                // the children see the outline form before the fill form.
                return CollectionUtils.listOf(new Drawable2[] { second, first });

        }

        @Override
        public final boolean hasChildren() {
                return true;
        }

        @Override
        public final EntityHit trace(EntityStyle style, ClipRegion region, DxfLAYER layer) {
                return super.trace(style, region, layer);
        }

        @Override
        public final void setLayer(DxfLAYER layer) {
                // Attributes reach both children, not only the one that FILLMODE currently picks,
                // so switching the flag later shows the same layer, color and line type.
                super.setLayer(layer);
                first.setLayer(layer);
                second.setLayer(layer);
        }

        @Override
        public final void setColorIndex(DxfColor color) {
                super.setColorIndex(color);
                first.setColorIndex(color);
                second.setColorIndex(color);
        }

        @Override
        public final void setLineType(LineStyle lineType) {
                super.setLineType(lineType);
                first.setLineType(lineType);
                second.setLineType(lineType);
        }
}
