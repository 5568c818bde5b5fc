/*
 * Two names for the Status enum, plus a builder of Resource values that carry no data.
 */
package resource

import com.alvarix.base.Resource

typealias Status = com.alvarix.utils.Status
typealias ResourceStatus = com.alvarix.utils.Status

fun HomePageData(kind: Int, data: Nothing?, message: String?, code: Int?) = Resource(kind, data, message, code)
