/*
 * Runnable posted to the event dispatch thread that runs PreviewPanel.invalidateCache there.
 */
package unnamed;

final class RepaintTask2 implements Runnable {
   private PreviewPanel owner;

   RepaintTask2(PreviewPanel panel) {
      this.owner = panel;
   }

   public final void run() {
      this.owner.invalidateCache();
   }
}
