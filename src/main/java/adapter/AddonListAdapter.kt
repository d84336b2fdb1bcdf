package adapter

/** The small lists inside a row (a cart product's add-ons, a product's nutrition values): the one item adapter. */
typealias AddonListAdapter = BaseItemAdapter
