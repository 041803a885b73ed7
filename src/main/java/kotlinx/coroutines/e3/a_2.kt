package kotlinx.coroutines.e3

// 标记接口。
interface a_2
