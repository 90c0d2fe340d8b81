package com.welrora.orca

/**
 * Entry point of the SDK: each product is started from an extension on this object, such as
 * `Orca.selfie(context)`.
 */
object Orca
