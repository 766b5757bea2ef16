package activity.result

import kotlin.random.Random

// 生成不小于 65536 的随机请求码
val RequestCodeGenerator: () -> Int = { Random.nextInt(2147418112) + 65536 }
