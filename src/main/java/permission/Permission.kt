package permission

/**
 * The Health Connect permissions the app works with: writing weight and writing body fat.
 * mapper.PermissionMapper gives each one's platform permission name.
 */
enum class Permission {
    WRITE_WEIGHT,
    WRITE_BODYFAT
}
