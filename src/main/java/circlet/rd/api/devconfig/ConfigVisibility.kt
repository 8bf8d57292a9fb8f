package circlet.rd.api.devconfig

/** Who sees a dev configuration or a warmup. */
enum class ConfigVisibility { Personal, Project }
