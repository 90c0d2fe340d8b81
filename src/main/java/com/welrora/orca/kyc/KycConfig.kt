package com.welrora.orca.kyc

import com.welrora.orca.core.ProductConfig
import com.welrora.orca.internal.Ec
import com.welrora.orca.internal.Tz
import com.welrora.orca.workflow.WorkflowDataDelegate

/**
 * The constructor is internal, so instances are built only inside this module.
 */
public data class KycConfig internal constructor(
    public val firstFlow: Ec,
    public val tenantConfig: Tz,
    public val dataDelegate: WorkflowDataDelegate? = null,
) : ProductConfig
