/*
 * Read-only response wrapper holding a status code, a message and a list of product photo entries.
 */
package com.welrira.platform.model

data class ProductPhotoModel(val code: Int, val data: List<ProductPhotoModelData>, val message: String)
