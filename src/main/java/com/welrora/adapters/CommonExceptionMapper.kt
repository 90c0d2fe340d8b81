package com.welrora.adapters

import com.welrora.adapters.common.OrcaExceptionMapper

/**
 * The same mapper as [OrcaExceptionMapper], under the name that some processors use.
 */
typealias CommonExceptionMapper = OrcaExceptionMapper
