// Stand-in for the one class of Cardinal's 3-D Secure SDK (served by no registry) that Braintree's
// ThreeDSecureRequest constructs and writes into Drop-in's intent: no customization, only its type.
package com.cardinalcommerce.shared.userinterfaces;

import java.io.Serializable;

public class UiCustomization implements Serializable {

    public UiCustomization() {
    }
}
