package entries

/** What a consolidation.Contributor's matcher is asked about. */
interface Entry
