/*
 * Hands the fixed version string "6.17.1_24" to the shared version-number provider base class.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.ComponentVersionNumberProviderImpl;

public class DMComponentVersionNumberProvider extends ComponentVersionNumberProviderImpl {
   public DMComponentVersionNumberProvider() {
      // Same literal as CM_APP_VERSION in DMConstantsIntf, so change both together.
      super("6.17.1_24");
   }
}
