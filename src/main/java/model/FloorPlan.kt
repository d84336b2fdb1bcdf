package model

/** A floor plan to show: its name and image. */
data class FloorPlan(val name: String, val imageUrl: String)
